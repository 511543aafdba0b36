/*
 * Holds the API base address and the endpoint addresses built from it by appending a script name.
 */
package app.alrora.robot.net;

// 这个类用来管理请求网络时候的所有接口地址
public class BaseUrl {

    // The address of the API; the setting robot.baseurl (a system property) points it elsewhere.
    public static String BaseUrl=System.getProperty("robot.baseurl", "https://robot-api.example/api/");

    /**
     * Each endpoint is computed once when the class initializes, so reassigning BaseUrl later
     * leaves these values unchanged. The property must be set before the class is first used, and
     * it must end with a slash so each script name joins as its own path segment.
     */
    public  static String GETTOKEN=BaseUrl+"token.php";
    public  static String REGIST=BaseUrl+"register.php";
    public  static String LOGIN=BaseUrl+"login.php";
    public static String HUODONGLIST=BaseUrl+"activity.php";
    public static String GETPICTURE=BaseUrl+"picture.php";
    public static String ROBOTBRAND=BaseUrl+"brand.php";
    public static String PRODUCT=BaseUrl+"product.php";
    public static String PARTS=BaseUrl+"parts.php";
    public static String SOFTWARE=BaseUrl+"soft.php";
    public static String UPLOADFILE=BaseUrl+"png_streamfile_post.php";
    public static String USERPOST=BaseUrl+"userpost.php";
    public static String SORT=BaseUrl+"sort.php";
    public static String CASELIST=BaseUrl+"case.php";
    public static String UPLOADMP4=BaseUrl+"mp4_streamfile_post.php";
    public static String USERCENTER=BaseUrl+"usercenter.php";
    public static String PASSWORD=BaseUrl+"passport.php";
    public static String NEWS=BaseUrl+"news.php";
    public  static String THRIDOAUTH=BaseUrl+"oauth.php";//第三方登陆注册接口

}
