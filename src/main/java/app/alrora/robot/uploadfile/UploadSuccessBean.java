package app.alrora.robot.uploadfile;

/**
 * Reply of a file upload: the url to show, the server path to send back and, for a video, its url.
 */
public class UploadSuccessBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String fileurl;
        private String filepath;
        private String mp4;

        public String getFileurl() {
            return fileurl;
        }

        public String getFilepath() {
            return filepath;
        }

        public String getMp4() {
            return mp4;
        }
    }
}
