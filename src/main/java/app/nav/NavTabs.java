/*
 * Holds the string key that identifies the TAB_ZU_HAO main tab.
 */
package app.nav;

public class NavTabs {

    public interface TabKeys {
        String TAB_ZU_HAO = "main_tab_zu_hao";
    }
}
