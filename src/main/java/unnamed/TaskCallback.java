/*
 * Fixes BaseCallback's context type to EncoderContext, leaving the result type open.
 */
package unnamed;

public interface TaskCallback<ResultT> extends BaseCallback<ResultT, EncoderContext> {}
