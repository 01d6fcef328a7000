/*
 * Static fields hold one logged-in user's details, shared process-wide.
 */
package in.story.saver.yuzinc.storysaverforinstagram.models;

public class User_Login_Model {
    public static String username;
    public static String profile_pic_url;
    public static String user_id;
}
