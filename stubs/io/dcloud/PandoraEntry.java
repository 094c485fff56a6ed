// Stand-in for the hybrid-app host runtime's entry activity (the host is not to be had here).
package io.dcloud;

import android.app.Activity;

public class PandoraEntry extends Activity {
}
