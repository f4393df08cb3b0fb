// Stands in for Baidu Frontia's FrontiaApplication (push SDK start-up); there is no push host here, so it is a plain Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
