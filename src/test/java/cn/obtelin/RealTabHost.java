package cn.obtelin;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets TabHost and its TabSpec run their own code, as on a device: Robolectric's default shadows
 * keep tabs in a list and put their indicators on the host instead of the tab bar, so the bar
 * neither shows nor takes taps.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
