// Stand-in for the Baidu Frontia SDK's FrontiaApplication: a plain Android Application base class.
package com.baidu.frontia;

import android.app.Application;

/** Base class of the app's Application; adds nothing to {@link Application}. */
public class FrontiaApplication extends Application {
}
