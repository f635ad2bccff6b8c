// Stand-in for PermissionsDispatcher (permissions.dispatcher.GrantableRequest): a pending request that runs its action once granted.
package permissions.dispatcher;

public interface GrantableRequest extends PermissionRequest {

    void grant();
}
