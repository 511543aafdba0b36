/*
 * Keeps the latest UploadSuccessBean in a lazily created singleton, so upload results can be
 * stored once and read elsewhere through the getter and setter. Nothing is cleared automatically,
 * so a read returns whatever was stored last, or null before any store.
 */
package app.alrora.robot.manager;

import app.alrora.robot.uploadfile.UploadSuccessBean;

/**
 * 上传文件结果
 */

public class UploadFileDataManager {
    private UploadSuccessBean uploadSuccessBean;

    public UploadSuccessBean getUploadSuccessBean() {
        return uploadSuccessBean;
    }

    public void setUploadSuccessBean(UploadSuccessBean uploadSuccessBean) {
        this.uploadSuccessBean = uploadSuccessBean;
    }

    private UploadFileDataManager() {
    }

    public static UploadFileDataManager getInstance() {
        return holder.INSTANCE;
    }

    /**
     * Loaded, and so its instance created, only when getInstance first runs.
     */
    static class holder {
        private static UploadFileDataManager INSTANCE = new UploadFileDataManager();

    }
}
