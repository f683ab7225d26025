/*
 * Builds the list of country choices for a picker: one header entry followed by a fixed table of
 * country names, each paired with its international dialling code as a string. The single static
 * method creates a fresh list on every call, so there is no shared state and no call order to
 * respect. The header's code is "000", while every country code starts with "+", which tells the
 * header apart from real entries.
 */
package com.syvodex.mysn;

import java.util.ArrayList;

/**
 * Holds no fields and is used only through its static method, so nothing needs an instance.
 */
public class Countries {

    /**
     * Returns 153 entries. Index 0 is the header, and indexes 1 to 152 are the countries in the
     * fixed order written below. The argument must not be null, because it is compared with equals
     * before anything else. Any other string is accepted as the header text, including one that
     * names no country in the table.
     */
    public static ArrayList<CountryItem> getCountries(String country) {

        // A new list is built per call, so the caller may sort, filter or add to it without
        // affecting the next call's result.
        ArrayList<CountryItem> countryItems = new ArrayList<>();

        // An empty argument means nothing is chosen yet, so a prompt becomes the header; e.g.
        // getCountries("") yields ("Select a country", "000"), then ("Afghanistan", "+93"), and so
        // on.
        if (country.equals("")) {
            countryItems.add(new CountryItem("Select a country", "000"));
        } else {
            // A non-empty argument is echoed as the header so index 0 shows the current choice;
            // getCountries("Kenya") yields ("Kenya", "000") first, and Kenya with "+254" appears
            // again further down, so the name occurs twice in the list.
            countryItems.add(new CountryItem(country, "000"));
        }

        // Each entry takes the name first and the code second; the code is stored with its leading
        // plus sign and no spaces.
        countryItems.add(new CountryItem("Afghanistan", "+93"));
        countryItems.add(new CountryItem("Albania", "+355"));
        countryItems.add(new CountryItem("Algeria", "+213"));
        countryItems.add(new CountryItem("Angola", "+244"));
        countryItems.add(new CountryItem("Argentina", "+54"));
        countryItems.add(new CountryItem("Armenia", "+374"));
        countryItems.add(new CountryItem("Australia", "+61"));
        countryItems.add(new CountryItem("Austria", "+43"));
        countryItems.add(new CountryItem("Azerbaijan", "+994"));
        countryItems.add(new CountryItem("Bangladesh", "+880"));
        countryItems.add(new CountryItem("Belarus", "+375"));
        countryItems.add(new CountryItem("Belgium", "+32"));
        countryItems.add(new CountryItem("Benin", "+229"));
        countryItems.add(new CountryItem("Bolivia", "+591"));
        countryItems.add(new CountryItem("Bosnia and Herzegovina", "+387"));
        countryItems.add(new CountryItem("Botswana", "+267"));
        countryItems.add(new CountryItem("Brazil", "+55"));
        countryItems.add(new CountryItem("Bulgaria", "+359"));
        countryItems.add(new CountryItem("Burkina Faso", "+226"));
        countryItems.add(new CountryItem("Burundi", "+257"));
        countryItems.add(new CountryItem("Cambodia", "+855"));
        countryItems.add(new CountryItem("Cameroon", "+237"));
        // Codes are not unique: Canada and United States both carry "+1", so looking an entry up
        // by code alone can match more than one country.
        countryItems.add(new CountryItem("Canada", "+1"));
        countryItems.add(new CountryItem("Central African", "+236"));
        countryItems.add(new CountryItem("Chad", "+235"));
        countryItems.add(new CountryItem("Chile", "+56"));
        countryItems.add(new CountryItem("China", "+86"));
        countryItems.add(new CountryItem("Colombia", "+57"));
        countryItems.add(new CountryItem("Costa Rica", "+506"));
        countryItems.add(new CountryItem("Croatia", "+385"));
        countryItems.add(new CountryItem("Cuba", "+53"));
        countryItems.add(new CountryItem("Cyprus", "+357"));
        countryItems.add(new CountryItem("Czech republic", "+420"));
        countryItems.add(new CountryItem("Congo", "+243"));
        countryItems.add(new CountryItem("Denmark", "+45"));
        countryItems.add(new CountryItem("Ecuador", "+593"));
        countryItems.add(new CountryItem("Egypt", "+20"));
        countryItems.add(new CountryItem("El Selvador", "+503"));
        countryItems.add(new CountryItem("Estonia", "+372"));
        countryItems.add(new CountryItem("Ethiopia", "+251"));
        countryItems.add(new CountryItem("Finland", "+358"));
        countryItems.add(new CountryItem("France", "+33"));
        countryItems.add(new CountryItem("Gabon", "+241"));
        countryItems.add(new CountryItem("Gambia", "+220"));
        countryItems.add(new CountryItem("Georgia", "+995"));
        countryItems.add(new CountryItem("Germany", "+49"));
        countryItems.add(new CountryItem("Ghana", "+233"));
        countryItems.add(new CountryItem("Greece", "+30"));
        countryItems.add(new CountryItem("Guatemala", "+502"));
        countryItems.add(new CountryItem("Guinea", "+224"));
        countryItems.add(new CountryItem("Haiti", "+509"));
        countryItems.add(new CountryItem("Honduras", "+504"));
        countryItems.add(new CountryItem("Hong Kong", "+852"));
        countryItems.add(new CountryItem("Hungary", "+36"));
        countryItems.add(new CountryItem("India", "+91"));
        countryItems.add(new CountryItem("Indonesia", "+62"));
        countryItems.add(new CountryItem("Iran", "+98"));
        countryItems.add(new CountryItem("Iraq", "+964"));
        countryItems.add(new CountryItem("Ireland", "+353"));
        countryItems.add(new CountryItem("Israel", "+972"));
        countryItems.add(new CountryItem("Italy", "+39"));
        // Some codes include an area prefix after the "+1" country code, as here with "+1876".
        // Code lengths therefore range from two characters ("+1", "+7") to five, and nothing
        // should assume a fixed width.
        countryItems.add(new CountryItem("Jamaica", "+1876"));
        countryItems.add(new CountryItem("Japan", "+81"));
        countryItems.add(new CountryItem("Jordan", "+962"));
        // Kazakhstan shares "+7" with Russia further down, another case where one code maps to two
        // names.
        countryItems.add(new CountryItem("Kazakhstan", "+7"));
        countryItems.add(new CountryItem("Kenya", "+254"));
        countryItems.add(new CountryItem("Kosovo", "+383"));
        countryItems.add(new CountryItem("Kuwait", "+965"));
        countryItems.add(new CountryItem("Kyrgyzstan", "+996"));
        countryItems.add(new CountryItem("Laos", "+856"));
        countryItems.add(new CountryItem("Latvia", "+371"));
        countryItems.add(new CountryItem("Lebanon", "+961"));
        countryItems.add(new CountryItem("Lesotho", "+266"));
        countryItems.add(new CountryItem("Liberia", "+231"));
        countryItems.add(new CountryItem("Libya", "+218"));
        countryItems.add(new CountryItem("Lithuania", "+370"));
        countryItems.add(new CountryItem("Luxembourg", "+352"));
        countryItems.add(new CountryItem("Macedonia", "+389"));
        countryItems.add(new CountryItem("Madagascar", "+261"));
        countryItems.add(new CountryItem("Malawi", "+265"));
        countryItems.add(new CountryItem("Malaysia", "+60"));
        countryItems.add(new CountryItem("Mali", "+223"));
        countryItems.add(new CountryItem("Mauritania", "+222"));
        countryItems.add(new CountryItem("Mexico", "+52"));
        countryItems.add(new CountryItem("Moldova", "+373"));
        countryItems.add(new CountryItem("Mongolia", "+976"));
        countryItems.add(new CountryItem("Montenegro", "+382"));
        countryItems.add(new CountryItem("Morocco", "+212"));
        countryItems.add(new CountryItem("Mozambique", "+258"));
        countryItems.add(new CountryItem("Myanmar", "+95"));
        countryItems.add(new CountryItem("Namibia", "+264"));
        countryItems.add(new CountryItem("Nepal", "+977"));
        countryItems.add(new CountryItem("Nethrelands", "+31"));
        countryItems.add(new CountryItem("New Zealand", "+64"));
        countryItems.add(new CountryItem("Nicaragua", "+505"));
        countryItems.add(new CountryItem("Niger", "+227"));
        countryItems.add(new CountryItem("Nigeria", "+234"));
        countryItems.add(new CountryItem("Norway", "+47"));
        countryItems.add(new CountryItem("Oman", "+968"));
        countryItems.add(new CountryItem("Pakistan", "+92"));
        countryItems.add(new CountryItem("Palestine", "+970"));
        countryItems.add(new CountryItem("Panama", "+507"));
        countryItems.add(new CountryItem("Papua New Guinea", "+675"));
        countryItems.add(new CountryItem("Paraguay", "+595"));
        countryItems.add(new CountryItem("Peru", "+51"));
        countryItems.add(new CountryItem("Philippines", "+63"));
        countryItems.add(new CountryItem("Poland", "+48"));
        countryItems.add(new CountryItem("Portugal", "+351"));
        countryItems.add(new CountryItem("Qatar", "+974"));
        countryItems.add(new CountryItem("Republic of the Congo", "+242"));
        countryItems.add(new CountryItem("Romania", "+40"));
        countryItems.add(new CountryItem("Russia", "+7"));
        countryItems.add(new CountryItem("Rewanda", "+250"));
        countryItems.add(new CountryItem("Saudi Arabia", "+966"));
        countryItems.add(new CountryItem("Senegal", "+221"));
        countryItems.add(new CountryItem("Serbia", "+381"));
        countryItems.add(new CountryItem("Sierra Leone", "+232"));
        countryItems.add(new CountryItem("Singapore", "+65"));
        countryItems.add(new CountryItem("Slovakia", "+421"));
        countryItems.add(new CountryItem("Slovenia", "+386"));
        countryItems.add(new CountryItem("Somalia", "+252"));
        countryItems.add(new CountryItem("South Africa", "+27"));
        countryItems.add(new CountryItem("South Korea", "+82"));
        countryItems.add(new CountryItem("South Sudan", "+211"));
        countryItems.add(new CountryItem("Spain", "+34"));
        countryItems.add(new CountryItem("Sri Lanka", "+94"));
        countryItems.add(new CountryItem("Sudan", "+249"));
        countryItems.add(new CountryItem("Swaziland", "+268"));
        countryItems.add(new CountryItem("Sweden", "+46"));
        countryItems.add(new CountryItem("Switzerland", "+41"));
        countryItems.add(new CountryItem("Syria", "+963"));
        countryItems.add(new CountryItem("Taiwan", "+886"));
        countryItems.add(new CountryItem("Tajikistan", "+992"));
        countryItems.add(new CountryItem("Tanzania", "+255"));
        countryItems.add(new CountryItem("Thailand", "+66"));
        countryItems.add(new CountryItem("Togo", "+228"));
        // Like Jamaica, this entry folds an area prefix into its code, giving five characters.
        countryItems.add(new CountryItem("Trinidad and Togo", "+1868"));
        countryItems.add(new CountryItem("Tunisia", "+216"));
        countryItems.add(new CountryItem("Turkey", "+90"));
        countryItems.add(new CountryItem("Turkmenistan", "+993"));
        countryItems.add(new CountryItem("Uganda", "+256"));
        countryItems.add(new CountryItem("Ukraine", "+380"));
        countryItems.add(new CountryItem("United Arab Emirates", "+971"));
        countryItems.add(new CountryItem("United Kingdom", "+44"));
        countryItems.add(new CountryItem("United States", "+1"));
        countryItems.add(new CountryItem("Uruguay", "+598"));
        countryItems.add(new CountryItem("Uzbekistan", "+998"));
        countryItems.add(new CountryItem("Venezuela", "+58"));
        countryItems.add(new CountryItem("Vietnam", "+84"));
        countryItems.add(new CountryItem("Yemen", "+967"));
        countryItems.add(new CountryItem("Zambia", "+260"));
        // This is the last table entry. A country added after it lands at the end of the list,
        // while inserting one in the middle shifts the index of every later entry by one.
        countryItems.add(new CountryItem("Zimbabwe", "+263"));

        // The header is always at index 0, so a picker index equals the list position with no
        // offset.
        return countryItems;
    }

}
