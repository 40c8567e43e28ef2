package unnamed;

/**
 * 弹出菜单，与 ForumMenu 相同：选中的项通过 OnMenuSelectListener 回调
 */
public class MenuPopup extends ForumMenu {
}
