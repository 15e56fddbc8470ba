/*
 * Gathers fixed values shared across the app: a camera request code and media type, the folder
 * name for captured images, the local database name, table and version, network timeouts and user
 * agent, a default action bar color, and the keys used to read fields from server JSON responses.
 */
package net.dalvevio.projects.lehndorfwetter.library;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

public final class Constants {
    /**
     * Camera related values
     */
    public static final int CAMERA_CAPTURE_IMAGE_REQUEST_CODE = 100;
    public static final int MEDIA_TYPE_IMAGE = 1;

    public static final String IMAGE_DIRECTORY_NAME = "SRC File Upload";

    /**
     * Database related values
     */
    public static final String DATABASE_NAME = "cloud_contacts";
    public static final String TABLE_LOGIN = "login";
    public static final int DATABASE_VERSION = 1;

    /**
     * Helper constants
     */
    public static final int NET_CHECK_TASK_TIMEOUT = 100000;
    public static final int FILE_UPLOAD_TIMEOUT = 12000000;
    public static final String SRC_USER_AGENT = "SRC/1.0";
    /**
     * One ColorDrawable instance is created once and shared by every user of this field, so
     * changing its state in one place changes it everywhere.
     */
    public static final ColorDrawable ACTION_BAR_COLOR_DEFAULT = new ColorDrawable(Color.rgb(39, 115, 128));

    /**
     * JSON response constants
     */
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_UID = "uid";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_ERROR = "error";
    public static final String KEY_FIRSTNAME = "fname";
    public static final String KEY_LASTNAME = "lname";
    public static final String KEY_USERNAME = "uname";
    public static final String KEY_CREATED_AT = "created_at";
    public static final String KEY_IMAGE = "image";
    public static final String KEY_ID = "id";
    public static final String COUNT = "count";
}
