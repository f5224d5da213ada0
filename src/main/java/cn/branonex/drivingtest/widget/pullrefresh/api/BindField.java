/*
 * Marker annotation for fields, with no attributes; runtime retention keeps it readable through
 * reflection.
 */
package cn.branonex.drivingtest.widget.pullrefresh.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindField {

}
