package pipeline;

/** A pipeline step that handles events. */
public interface PipelineNode {
    void handle(PipelineEvent event);
}
