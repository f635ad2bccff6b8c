// Stand-in for PermissionsDispatcher (permissions.dispatcher.RuntimePermissions): a marker read by no processor here; the app's own helpers do the requests.
package permissions.dispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface RuntimePermissions {
}
