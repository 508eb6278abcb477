package gg.allabex.app.model;

import gg.allabex.app.core.profile.ProfileDetail;

public class ProfileDetailModel {

    /**
     * An empty "validator_id" means no validator and gives -1. A non-numeric value makes
     * Integer.parseInt throw.
     */
    public static int getProfileDetailValidatorId(ProfileDetail profileDetail) {
        String validatorId = profileDetail.getConfigValue("validator_id");
        if(validatorId.isEmpty()) {
            return -1;
        }
        return Integer.parseInt(validatorId);
    }

    /**
     * options is ';'-separated with "\;" for a literal semicolon, as the checkbox adapter reads
     * it; option_icons is a plain ';'-separated list in the same order. Returns the icon at the
     * option's position, or "" when the option is not found or has no icon.
     */
    public static String getIconForRadioOrCheckboxProfileDetailOption(String option, String optionsConfig, String optionIconsConfig) {
        String[] options = optionsConfig.replace("\\;", "||DELIMITER||").split(";");
        String[] icons = optionIconsConfig.split(";");

        for(int i = 0; i < options.length; i++) {
            if(options[i].replace("||DELIMITER||", ";").equals(option)) {
                if(i < icons.length) {
                    return icons[i];
                }
                return "";
            }
        }

        return "";
    }

}
