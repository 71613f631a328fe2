package k.i.w.i.m.assemble.activity;

/**
 * The Kiwi profile editor (router toEditInfo, request 26; toEditInfo(User) with another user as
 * its form): the first commit holds one editor widget, EditInfoWidgetAuth, so it is hosted as
 * EditInfoActivityAuth hosts it.
 */
public class KiwiEditInfoActivity extends EditInfoActivityAuth {
}
