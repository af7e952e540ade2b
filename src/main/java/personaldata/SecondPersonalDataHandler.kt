package personaldata

/** A form field's second personal-data handler, held by ModuleField; the tree calls no member on it. */
interface SecondPersonalDataHandler
