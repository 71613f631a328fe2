/*
 * Decides whether a named set of rules applies to a context, and transforms an output through its
 * steps. matches is true when any rule group matches; within a group, all rules must match in
 * order. apply passes the output through each step in turn, giving each step the source.
 */
package app.rule.chain;

import source.RuleSource;

import match.MatchContext;

import java.util.ArrayList;
import java.util.List;

public class RuleGroupChain {
    public RuleGroupChain(RuleSource source, List<List<PkContributionAdapter.Rule>> ruleGroups, List<PkContributionAdapter.Step> steps, String name) {
        this.source = source;
        this.ruleGroups = ruleGroups;
        this.steps = steps;
        this.name = name;
    }

    public List<List<PkContributionAdapter.Rule>> ruleGroups = new ArrayList<>();
    public List<PkContributionAdapter.Step> steps = new ArrayList<>();
    public RuleSource source;
    public String name;

    public boolean matches(MatchContext context) {
        // 规则组之间为 OR 关系
        for (List<PkContributionAdapter.Rule> ruleGroup : ruleGroups) {
            // The first matching group ends the search; an empty group list never matches.
            if (matchesChain(ruleGroup, context)) return true;
        }
        return false;
    }

    // 规则链：逐个匹配，并把上下文依次向后传递
    public static boolean matchesChain(List<PkContributionAdapter.Rule> chain, MatchContext start) {
        // For a chain A, B, C, rule A sees start, B sees start.next(), and C sees
        // start.next().next(); an empty chain matches.
        MatchContext ctx = start;
        for (PkContributionAdapter.Rule rule : chain) {
            if (!rule.matches(ctx)) return false;
            // The context is advanced only after a rule matches, so each rule checks the next
            // position.
            ctx = ctx.next();
        }
        return true;
    }

    public result.RuleOutput apply(result.RuleOutput input) {
        result.RuleOutput out = input;
        for (PkContributionAdapter.Step s : steps) {
            // Each step gets the previous step's output, and no steps means the input is returned
            // unchanged.
            out = s.apply(out, source);
        }
        return out;
    }

    @Override
    public String toString() {
        return name;
    }
}
