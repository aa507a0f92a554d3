/*
 * Lets other code show or hide the red tip; MainActivity implements it.
 */
package cn.obtelin.common.main;

public interface MainController {

    void showRedTip(boolean isShow);

}
