package app.alrora.robot.peixun;

/**
 * One row of the training brand list, which joins the foreign and the Chinese brands.
 */
public class PeiXunBrandTotalBean {

    private String name;
    private String picture;

    public PeiXunBrandTotalBean(String name, String picture) {
        this.name = name;
        this.picture = picture;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }
}
