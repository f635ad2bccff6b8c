// Stand-in for PermissionsDispatcher (permissions.dispatcher.PermissionRequest): a pending permission request.
package permissions.dispatcher;

public interface PermissionRequest {

    void proceed();

    void cancel();
}
