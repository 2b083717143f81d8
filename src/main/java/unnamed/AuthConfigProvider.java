package unnamed;

/**
 * Gives the FaceAuthHandler that runs the face check of the liveness screen.
 */
public interface AuthConfigProvider {
	FaceAuthHandler getFaceAuthHandler();
}
