package app.alrora.robot.main.Home;

/**
 * One category tile of the home page: a local icon, a title and a subtitle.
 */
public class HomeCateGraryBean {

    private int imageResId;
    private String title;
    private String content;

    public HomeCateGraryBean(int imageResId, String title, String content) {
        this.imageResId = imageResId;
        this.title = title;
        this.content = content;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
