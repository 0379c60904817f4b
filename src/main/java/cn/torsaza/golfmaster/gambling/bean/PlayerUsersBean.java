package cn.torsaza.golfmaster.gambling.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A player of a room and the users who chose him.
 */
public class PlayerUsersBean implements Serializable {

    private static final long serialVersionUID = -5113100828278148388L;

    private ParticipateUserBean participate_user;
    private List<UsersBean> users;

    public ParticipateUserBean getParticipate_user() {
        return participate_user;
    }

    /**
     * No list is created here, so expect null when the field was never filled.
     */
    public List<UsersBean> getUsers() {
        return users;
    }
}
