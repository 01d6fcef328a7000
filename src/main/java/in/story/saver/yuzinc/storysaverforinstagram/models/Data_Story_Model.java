package in.story.saver.yuzinc.storysaverforinstagram.models;

/**
 * The id is public and also has accessors, so it can be changed without going through setId.
 */
public class Data_Story_Model {
    public long id;
    User_Model user;
    /**
     * Starts at 0 until setType_display is called; callers must treat 0 as the default display
     * type.
     */
    private int type_display = 0;

    public User_Model getUser() {
        return user;
    }

    public void setUser(User_Model user) {
        this.user = user;
    }

    public int getType_display() {
        return type_display;
    }

    public void setType_display(int type_display) {
        this.type_display = type_display;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}
