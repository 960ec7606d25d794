package agreement

/** The ids of the agreements the pager shows (AgreementsPagerRoute's "key.ids"). */
class AgreementIds(val ids: List<Long>)
