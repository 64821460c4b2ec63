// Stand-in for org.stjs.javascript.annotation.EmptyClassShell (ST-JS Java-to-JavaScript bridge), which no
// published st-js jar contains. A marker only: it has no effect on the Java side.
package org.stjs.javascript.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface EmptyClassShell {
}
