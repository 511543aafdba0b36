/*
 * Callbacks a presenter uses to hand news ad and headline results to a screen.
 */
package app.alrora.robot.news;

import app.alrora.robot.base.IParentView;
import app.alrora.robot.main.Home.TouTiaoBean;

public interface INewsView extends IParentView {
    void getNewsADData(NewsADBean bean);

    void getToutiaoData(TouTiaoBean toutiao);
}
