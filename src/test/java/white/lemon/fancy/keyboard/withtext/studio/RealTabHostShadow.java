/*
 * These shadows have no @Implementation methods, so every TabHost and TabSpec call falls through
 * to the real framework code instead of Robolectric's fakes.
 */
package white.lemon.fancy.keyboard.withtext.studio;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost/ShadowTabSpec fake newTabSpec/setIndicator/addTab/getTabWidget
 * (getTabWidget only works inside an Activity). Registering these empty shadows (see
 * robolectric.properties) replaces them, so the real framework TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {
    @Implements(TabHost.TabSpec.class)
    public static class Spec {}
}
