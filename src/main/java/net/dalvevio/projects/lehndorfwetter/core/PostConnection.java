/*
 * Sends form-encoded key/value data to one address and reads the reply from the same connection.
 * request builds the body, opens the connection, writes the body and keeps the connection in
 * _conn. response must be called afterwards, because it reads from that stored connection.
 */
package net.dalvevio.projects.lehndorfwetter.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

public class PostConnection {

    private URLConnection _conn;
    private String _address;
    private String _output;


    public PostConnection(String address) {
        _address = address;
    }

    public void request(String[] data) {
       try{
           String post_data = "";

           // Even slots are keys and odd slots their values. Keys are written as given, values are
           // UTF-8 URL-encoded, and every pair ends with '&', so {"a","x y","b",null} becomes
           // "a=x+y&b=null&".
           for(int i = 0 ; i < data.length; i+=2){
               if (data[i+1] == null) {
                   // A null value is replaced in the caller's array itself and sent as the text
                   // null.
                   data[i+1] = "null";
                   post_data += String.format("%s=%s&", data[i], URLEncoder.encode(data[i+1], "UTF-8"));
                   continue;
               }
               post_data += String.format("%s=%s&", data[i], URLEncoder.encode(data[i+1], "UTF-8"));
           }

           _conn = new URL(_address).openConnection();
           // Enabling output on an HTTP connection turns the request into a POST.
           _conn.setDoOutput(true);
           OutputStreamWriter wr = new OutputStreamWriter(_conn.getOutputStream());

           wr.write(post_data);
           wr.flush();
           wr.close();
       }
       catch (Exception e){
           // Any failure, from encoding to writing, is only printed; the caller gets no signal.
           e.printStackTrace();
       }
    }

    public String response() {
        try (BufferedReader rd = new BufferedReader(new InputStreamReader(_conn.getInputStream()))) {
            StringBuilder sb = new StringBuilder();
            String  line;
            while ((line = rd.readLine()) != null) {
                // Each line gets a trailing newline, so a one-line reply ok comes back as ok
                // followed by a newline.
                sb.append(line + '\n');
                }
            _output = sb.toString();
            return _output;
        }
        catch (Exception e) {
            // Read errors, and a null _conn when no request has opened a connection, both yield
            // null.
            e.printStackTrace();
            return null;
        }
    }
}
