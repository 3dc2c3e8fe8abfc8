/*
 * Application subclass that adds no behavior and inherits everything from Application.
 */
package color.clrapp.flowerscolor;

import android.app.Application;

public class FlowersColorApplication extends Application {
}
