/*
 * Holds one row of the people list: a display name, a status label, a type code and the trustee or
 * invitation record behind the row. The type code is set by whichever constructor is used. The
 * three package-private constructors turn a null name or status into an empty string and keep a
 * default record when data is null, so those getters return non-null values. The type code decides
 * the title format and which record supplies the row's id.
 */
package com.brimelio.homeinsurance.viewmodels;

import android.content.Context;

import com.brimelio.homeinsurance.backend.models.Trustee;
import com.brimelio.homeinsurance.backend.models.TrusteeToPut;
import com.brimelio.homeinsurance.backend.models.User;
import com.aviva.connectedhome.R;

public class PeopleSectionItemViewModel extends BaseViewModel {

    private String name;
    private String status;
    // 0 = own profile, 1 = invitation, 2 = trustee
    private int type;
    private User invitation = new User();
    private Trustee trustee = new Trustee();

    /**
     * Own-profile row; it has no backing record, so getDataId returns an empty string for it.
     */
    PeopleSectionItemViewModel(Context ctx, String name, String status) {
        super(ctx);
        this.name = name != null ? name : "";
        this.status = status != null ? status : "";
        type = 0;
    }

    PeopleSectionItemViewModel(Context ctx, String name, String status, Trustee data) {
        super(ctx);
        this.name = name != null ? name : "";
        this.status = status != null ? status : "";
        type = 2;
        if (data != null) {
            trustee = data;
        }
    }

    PeopleSectionItemViewModel(Context ctx, String name, String status, User data) {
        super(ctx);
        this.name = name != null ? name : "";
        this.status = status != null ? status : "";
        type = 1;
        if (data != null) {
            invitation = data;
        }
    }

    /**
     * Only the own-profile row wraps the name in the my-profile template; invitation and trustee
     * rows show the name unchanged.
     */
    public String getTitleText() {
        if (type == 0) {
            return String.format(context.getString(R.string.people_list_my_profile_item), name);
        } else {
            return name;
        }
    }

    public User getInvitationData() {
        return invitation;
    }

    /**
     * Copies the editable trustee fields (names, phone, relationship, notes) into a new update
     * object; the id is not copied. On an invitation or own-profile row the default empty trustee
     * is what gets copied.
     */
    public TrusteeToPut getThingToPut() {
        if (trustee != null) {
            TrusteeToPut data = new TrusteeToPut();
            data.setFirstName(trustee.getFirstName());
            data.setLastName(trustee.getLastName());
            data.setTel(trustee.getTel());
            data.setRelationship(trustee.getRelationship());
            data.setNotes(trustee.getNotes());
            return data;
        }
        return null;
    }

    /**
     * Type 2 reads the trustee's id and type 1 the invitation's id; anything else, including the
     * own profile, yields an empty string.
     */
    public String getDataId() {
        if (2 == type) {
            return trustee.getId();
        } else if (1 == type) {
            return invitation.getId();
        } else {
            return "";
        }
    }

    public String getStatus() {
        return status;
    }

    /**
     * False for an empty status, which is what PeopleViewModel gives every trustee row.
     */
    public boolean isStatusVisible() {
        return status != null && status.length() > 0;
    }


    public int getType() {
        return type;
    }
}
