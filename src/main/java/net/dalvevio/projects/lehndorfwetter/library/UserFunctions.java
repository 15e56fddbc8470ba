/*
 * Wraps calls to the server: the constructor fills the URL and tag fields by reflection, and
 * getBugtracker packs a bug report into a flat name/value array that it sends with the bugtracker
 * URL through JSONParser, returning the parsed reply. Every URL field receives the same address,
 * so the server tells requests apart by the tag value.
 */
package net.dalvevio.projects.lehndorfwetter.library;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Field;

import org.json.JSONObject;

public final class UserFunctions {
    private final JSONParser m_jsonParser;

    /**
     * Message tag values sent to the server.
     * Each is derived from its field name in the constructor.
     */
    private String m_register_tag;
    private String m_login_tag;
    private String m_getuser_tag;
    private String m_deluser_tag;
    private String m_forpass_tag;
    private String m_chgpass_tag;
    private String m_graph_tag;
    private String m_sensor_tag;
    private String m_backup_tag;
    private String m_bugtracker_tag;

    /**
     * Server URLs.
     */
    private String m_loginURL;
    private String m_userURL;
    private String m_registerURL;
    private String m_delURL;
    private String m_forpassURL;
    private String m_chgpassURL;
    private String m_dataURL;
    private String m_graphURL;
    private String m_backupURL;
    private String m_bugtrackerURL;

    public UserFunctions(final Context _context) {
        this.m_jsonParser = new JSONParser();

        try {
            // Fields are matched by a substring of their name, so renaming a field changes what it
            // receives; m_jsonParser matches neither test and keeps its parser.
            for (Field _field : this.getClass().getDeclaredFields()) {
                if (_field.getName().contains("URL")) {
                    _field.set(this, "https://server.example/tools/network/SRC/");
                } else if (_field.getName().contains("tag")) {
                    // The tag is the field name minus its prefix and suffix, for example
                    // m_bugtracker_tag becomes "bugtracker".
                    _field.set(this, _field.getName().replaceAll("m_", "").replaceAll("_tag", ""));
                }
            }
        } catch (IllegalAccessException ex) {
            // An access failure stops the loop, leaving that field and any not yet reached null.
            Log.e("ERR/IllegalAccess", ex.getMessage());
        }
    }

    /**
     * function to send a bug report to the server
     */
    public final JSONObject getBugtracker(String _username, String _appversion, String _androidversion, String _modelname, String _bugtitle, String _description, String _waytosolve, String _info, String _status, String _solution,
                                                 String _reproduce, String _errortype, String _priority) {
        // Names and values alternate, starting with the tag pair.
        String[] _params = {"tag", m_bugtracker_tag, "username", _username, "appversion", _appversion, "androidversion", _androidversion, "modelname", _modelname, "bugtitle", _bugtitle, "description", _description, "waytosolve", _waytosolve, "info", _info,
                "status", _status, "solution", _solution, "reproduce", _reproduce, "errortype", _errortype, "priority", _priority};
        return this.m_jsonParser.getJSONFromUrl(m_bugtrackerURL, _params);
    }
}
