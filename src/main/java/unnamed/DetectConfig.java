package unnamed;

/**
 * Settings of one liveness detection: the face model file and the action mode (0 still face only,
 * 1 mouth opening, 2 mouth opening or head turn at random).
 */
public class DetectConfig {

    private final String modelPath;
    private final int mode;

    public DetectConfig(String modelPath, int mode) {
        this.modelPath = modelPath;
        this.mode = mode;
    }

    public String getModelPath() {
        return modelPath;
    }

    public int getMode() {
        return mode;
    }
}
