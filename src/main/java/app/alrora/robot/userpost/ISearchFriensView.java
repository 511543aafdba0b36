/*
 * Contract for a screen that receives friend search results and confirmation that a friend was
 * added.
 */
package app.alrora.robot.userpost;

import app.alrora.robot.base.IParentView;

public interface ISearchFriensView extends IParentView {
    void getSearchFriensResult(SearchFriensResultBean bean);
    void addFriensSuccess();
}
