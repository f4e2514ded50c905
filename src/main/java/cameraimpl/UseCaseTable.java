package cameraimpl;

import java.util.LinkedHashMap;

import camera.UseCaseState;

/** The use cases a camera knows, by id, with whether each is active and attached. */
public final class UseCaseTable {
    public final LinkedHashMap<String, UseCaseState> states = new LinkedHashMap<>();

    public boolean isAttached(String id) {
        UseCaseState state = states.get(id);
        return state != null && state.attached;
    }
}
