package in.story.saver.yuzinc.storysaverforinstagram.models;

/**
 * The id is public and also has accessors, so it can be changed without going through setId.
 */
public class Data_Story_Model {
    public long id;
    User_Model user;
    /**
     * Starts at 0 until setType_diaplay is called; callers must treat 0 as the default display
     * type.
     */
    private int type_diaplay = 0;

    public User_Model getUser() {
        return user;
    }

    public void setUser(User_Model user) {
        this.user = user;
    }

    public int getType_diaplay() {
        return type_diaplay;
    }

    public void setType_diaplay(int type_diaplay) {
        this.type_diaplay = type_diaplay;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
