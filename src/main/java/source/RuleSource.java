package source;

/**
 * What a rule chain was made from; each of its steps is given it.
 */
public interface RuleSource {
}
