package result;

/**
 * What the steps of a matched rule chain produce, each from the one before.
 */
public interface RuleOutput {
}
