package match;

/**
 * The context a rule is matched against; next() is the context the following rule of a chain
 * sees.
 */
public interface MatchContext {
    MatchContext next();
}
