/*
 * Process entry point that starts Tinker: TinkerApplication is given the app's Application class
 * and the loader class name, and delegates to them.
 */
package com.welvetor.torrevia.system;

import com.tencent.tinker.loader.app.TinkerApplication;

/**
 * @Description This class is enter point.
 */

public class RealApplication extends TinkerApplication {

    public RealApplication() {
        super(7,
                // 这里自己新建一个继承了Application的类
                Application.class.getName(),
                // 这里指定了使用的是哪个loader
                "com.tencent.tinker.loader.TinkerLoader",
                false);
    }
}
