package pipeline;

/** An event passed along a pipeline. */
public class PipelineEvent {
}
