package unnamed;

/**
 * Implementers return the FaceAuthHandler that serves as the authentication configuration.
 */
public interface AuthConfigProvider {
	FaceAuthHandler getAuthConfig();
}
