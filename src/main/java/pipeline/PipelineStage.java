package pipeline;

/** A pipeline step that observes a state source. */
public interface PipelineStage {
}
