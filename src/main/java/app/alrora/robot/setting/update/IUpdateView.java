package app.alrora.robot.setting.update;

import app.alrora.robot.base.IParentView;

public interface IUpdateView extends IParentView {
    /**
     * Receives the sys_version result; SettingFragment offers an update when it is newer.
     */
    void getUpdatApkResult(UpdateBean bean);
}
