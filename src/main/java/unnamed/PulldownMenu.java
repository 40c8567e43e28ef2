package unnamed;

/**
 * 页面标题处的下拉菜单，与 ForumMenu 相同：选中的项通过 OnMenuSelectListener 回调
 */
public class PulldownMenu extends ForumMenu {
}
