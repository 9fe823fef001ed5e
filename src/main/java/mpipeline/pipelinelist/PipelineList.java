package mpipeline.pipelinelist;

import java.util.ArrayList;

/**
 * A list of pipelines: the root of the pipeline tree. Each pipeline, a BlockDiagram, is itself a
 * PipelineList holding none.
 */
public class PipelineList {
    private ArrayList<PipelineList> pipelines = new ArrayList<PipelineList>();

    /**
     * @param index the position
     * @return the pipeline at that position
     */
    public PipelineList getPipelineList(int index) {
        return pipelines.get(index);
    }

    /**
     * @return the number of pipelines held
     */
    public int getPipelineCount() {
        return pipelines.size();
    }

    /**
     * @param pl a pipeline
     * @return its position, or -1 when it is not held
     */
    public int getIndexOfPipelineList(PipelineList pl) {
        return pipelines.indexOf(pl);
    }

    /**
     * Appends a pipeline.
     *
     * @param pl the pipeline
     */
    public void addPipelineList(PipelineList pl) {
        pipelines.add(pl);
    }

    public String toString() {
        return "Pipelines";
    }
}
