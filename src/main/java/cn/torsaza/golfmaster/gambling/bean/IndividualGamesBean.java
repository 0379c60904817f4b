/*
 * Describes one game within an individual tournament by name, uuid and a mode description, with
 * its statement held as a nested StatementBean. It is a plain serializable holder with no logic.
 */
package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;

public class IndividualGamesBean implements Serializable {

    private static final long serialVersionUID = 1659162227980608749L;

    private String name;
    /**
     * Nested object rather than a list, so each game carries at most one statement and it is null
     * when unset.
     */
    private StatementBean statement;
    private String mode_desc;
    private String uuid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public StatementBean getStatement() {
        return statement;
    }

    public void setStatement(StatementBean statement) {
        this.statement = statement;
    }

    public String getMode_desc() {
        return mode_desc;
    }

    public void setMode_desc(String mode_desc) {
        this.mode_desc = mode_desc;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
