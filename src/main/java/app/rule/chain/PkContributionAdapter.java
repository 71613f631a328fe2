package app.rule.chain;

import match.MatchContext;
import result.RuleOutput;
import source.RuleSource;

/**
 * The parts of a RuleGroupChain: a rule that a context matches, and a step that turns an output
 * into the next.
 */
public final class PkContributionAdapter {

    public interface Rule {
        boolean matches(MatchContext context);
    }

    public interface Step {
        RuleOutput apply(RuleOutput output, RuleSource source);
    }
}
