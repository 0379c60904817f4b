/*
 * Single-method callback that receives a SwipeMenu to fill for display.
 */
package cn.torsaza.golfmaster.shop.view.swipe;

public interface SwipeMenuCreator
{
      /**
     * 创建显示菜单
     * @param menu
     */
    void create(SwipeMenu menu);
}
