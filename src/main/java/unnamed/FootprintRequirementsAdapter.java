/*
 * Shows each requirement row as two lines: a label with the requirement id, then its detail URL,
 * with null values printed as empty text.
 */
package unnamed;

import android.content.Context;

import com.fensaro.jf.mobile.model.RequirementForFvOrFp;

/**
 * 收藏或足迹里的需求：需求编号和详情地址。
 */
public class FootprintRequirementsAdapter extends FvOrFpAdapter<RequirementForFvOrFp> {

    public FootprintRequirementsAdapter(Context context) {
        super(context);
    }

    @Override
    protected CharSequence text(RequirementForFvOrFp item) {
        return "需求 " + s(item.getRequirementId()) + "\n" + s(item.getRequirementDetailUrl());
    }
}
