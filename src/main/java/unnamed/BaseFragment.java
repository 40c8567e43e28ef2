package unnamed;

/**
 * 主界面各页和引导页的父类，用法与 BasePage 相同
 */
public class BaseFragment extends BasePage {
}
