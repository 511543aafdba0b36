/*
 * Callback contract that takes the clicked item's position.
 */
package app.alrora.robot.main.Home;

public interface IHomeCategraryClickInterface {
    void click(int position);
}
